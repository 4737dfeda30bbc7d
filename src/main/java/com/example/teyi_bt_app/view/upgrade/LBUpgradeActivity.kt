/*
 * Runs a LoRa firmware upgrade from a screen where the user picks a file, enters an IMEI and a
 * device password, and chooses a region whose three frequencies are looked up in freqData.
 * onActivityResult records the file's Uri, name and size, the spinner sets freqKey, and the start
 * button checks the inputs and calls startUpgrade. startUpgrade builds an LBUpgradeWork and, on a
 * background coroutine, resets and configures the device, then syncs, erases, flashes 224-byte
 * blocks, verifies and reboots. After each erase and flash command it waits for a serial
 * acknowledgement, retrying once before cancelling. upgradeJob is cancelled by cancelUpgrade, by
 * dismissing the loading dialog and by onDestroy.
 */
package com.example.teyi_bt_app.view.upgrade

import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbManager
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.example.teyi_bt_app.R
import com.example.teyi_bt_app.databinding.ActivityLbupgradeBinding
import com.example.teyi_bt_app.dialog.LoadingDialog
import com.example.teyi_bt_app.util.USBManager
import java.io.IOException
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class LBUpgradeActivity : AppCompatActivity(){
    /**
     * Inflated in onCreate before initView, because initView attaches listeners to its views.
     */
    lateinit var mbinding:ActivityLbupgradeBinding
    private val TAG="LBUpgradeActivity"
    /**
     * Rebuilt on every startUpgrade call from the current password, IMEI and region.
     */
    var upGradeWork:LBUpgradeWork?=null
    var dialog:LoadingDialog?=null
    var fileUri:Uri?=null

    /**
     * The key is the spinner item's text; a key that matches no entry makes freqData[freqKey]
     * null, and that null is passed on to LBUpgradeWork.
     */
    val freqData=hashMapOf(
        //freq1 ,freq2,freq3
        //EU868
        "EU868" to Triple(869000000,868700000,868900000),
        "IN865" to Triple(866900000,865100000,865300000),
        "KZ865" to Triple(866500000,866100000,866300000),
        "KR920" to Triple(921700000,921300000,921500000),
        "MA869" to Triple(870500000,870700000,870900000),
        //US915
        "US915" to Triple(923100000,923700000,924100000),
        //CN470
        "CN470" to Triple(505500000,505700000,505900000),
        //AU915
        "AU915" to Triple(923700000,924700000,925500000),
        //AS923
        "AS923" to Triple(923500000,923300000,923700000),
        "AS923-2" to Triple(921200000,921800000,922000000),
        "AS923-3" to Triple(916400000,917000000,917200000),
        "AS923-4" to Triple(917100000,917600000,917800000),
        //EU433
        "EU433" to Triple(434500000,433900000,434100000),
        "RU864" to Triple(869300000,869500000,869700000)
    )



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.mbinding=ActivityLbupgradeBinding.inflate(LayoutInflater.from(this))
        enableEdgeToEdge()
        // Created before initView, because initView attaches the dismiss listener through dialog?.
        // and would skip it if the dialog were still null.
        dialog= LoadingDialog(this@LBUpgradeActivity,"Connecting...")
        initView()
        setContentView(mbinding.root)
        // Pads the root view by the system bar insets, since enableEdgeToEdge lets content draw
        // under them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        val filter = IntentFilter(
            USBManager.ACTION_USB_PERMISSION
        )
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
    }

    private fun initView(){
        this.mbinding.backIma.setOnClickListener {
            finish()
        }
        this.mbinding.selectFileBt.setOnClickListener {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "*/*"
            // The picked document comes back in onActivityResult under request code 111.
            startActivityForResult(intent, selectFileCode)
        }
        this.mbinding.freqSpinner.onItemSelectedListener =
            object  : AdapterView.OnItemSelectedListener{
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Stored as text and used as the freqData key when the start button is
                    // pressed.
                    freqKey= parent.getItemAtPosition(position).toString()
                    Log.d(TAG,"freqKey  = $freqKey")
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }

            }
        // Checks run in order (file, IMEI, password), and the first missing one shows a toast and
        // stops. The blank checks use trimmed text, but startUpgrade passes on the untrimmed text.
        this.mbinding.startBt.setOnClickListener {
            if (fileUri==null){
                Toast.makeText(this@LBUpgradeActivity,
                    getString(R.string.Select_the_upgrade_file_first),Toast.LENGTH_SHORT).show()
            }else{
                if (mbinding.inputImeiEd.text.toString().trim().isEmpty()){
                    Toast.makeText(this@LBUpgradeActivity,
                        getString(R.string.Please_enter_the_upgraded_IMEI),Toast.LENGTH_SHORT).show()
                }else{
                    if (mbinding.inputPwdEd.text.toString().trim().isEmpty()){
                        Toast.makeText(this@LBUpgradeActivity,
                            "Please enter the device password",Toast.LENGTH_SHORT).show()
                    }else{
                        startUpgrade()
                    }

                }
            }
        }

        // Any dismissal cancels the running upgrade, whether it comes from cancelUpgrade or from
        // the user.
        dialog?.setOnDismissListener {
            upgradeJob?.cancel()
        }
    }

    val selectFileCode=111
    /**
     * -1 until a file is chosen. When the provider gives no row or no size, the file's bytes are
     * counted.
     */
    var fileSize:Int= -1
    /**
     * Display name from the provider; it keeps its previous value when the query returns no row.
     */
    var fileName:String=""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick changes nothing, so an earlier fileUri stays selected.
        if (requestCode == selectFileCode && resultCode == RESULT_OK && data != null) {
            fileUri=data.data
            Log.d(TAG,"uri = $fileUri ")
            try {
                // Reset here so that a size from an earlier file cannot survive a failed lookup.
                fileSize = 0
                contentResolver.query(fileUri!!, null, null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        fileName = cursor.getString(nameIndex)
                        // A missing size reads as 0.
                        fileSize = cursor.getInt(cursor.getColumnIndex(OpenableColumns.SIZE))
                    }
                }
                if (fileSize <= 0) {
                    // Reads the whole stream into memory just to count its bytes; a null stream
                    // gives 0.
                    fileSize = contentResolver.openInputStream(fileUri!!)?.use { it.readBytes().size } ?: 0
                }
                mbinding.fileTv.text=fileName
                Log.d(TAG,"file name : $fileName,  file size  $fileSize   }")
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }
    /**
     * The default matches an existing freqData key and is replaced whenever the spinner reports a
     * selection.
     */
    var freqKey="EU868"
    var UUID="";
    var upgradeJob:Job?=null
    private fun startUpgrade(){
        UUID=mbinding.inputPwdEd.text.toString()
        upGradeWork=LBUpgradeWork(
            UUID,
            mbinding.inputImeiEd.text.toString(),
            freqData[freqKey]
        )
        // Cancels any earlier run so that two upgrades never send commands to the device at once.
        upgradeJob?.cancel()
        dialog?.show()
        dialog?.updateContent("Connecting...")
        // GlobalScope is not tied to this activity, which is why onDestroy cancels the job
        // explicitly.
        upgradeJob=GlobalScope.launch {
            upGradeWork?.openDevice {
                // A child of the stored job, so cancelling that job stops the upgrade.
                launch {
                    upGradeWork?.reset_la66()
                    delay(1000)
                    if (upGradeWork!=null){
                        // The device is first configured with loRa_FREQ; after sync it is
                        // configured again with freq1 from the chosen region.
                        upGradeWork!!.dongleLoRaConfig(upGradeWork!!.loRa_FREQ,upGradeWork!!.loRa_SF,upGradeWork!!.loRa_BW,upGradeWork!!.loRa_TX_POWER)
                    }
                    delay(100)
                    upGradeWork?.sync()
                    if (upGradeWork!=null){
                        upGradeWork!!.dongleLoRaConfig(upGradeWork!!.freq1,upGradeWork!!.loRa_SF,upGradeWork!!.loRa_BW,upGradeWork!!.loRa_TX_POWER)
                    }
                    Log.d(TAG,"File size: $fileSize")
                    // For example, a fileSize of 2048 logs "2.00KB".
                    Log.d(TAG,"File size: ${String.format("%.2fKB",fileSize / 1024.0)}")
                    // Thread.sleep blocks the worker thread, whereas delay only suspends the
                    // coroutine.
                    Thread.sleep(200)
                    val startAddr=0x0800D000
                    // The erased length equals the file's byte count, so it depends on
                    // onActivityResult having set fileSize.
                    val eraseSize=fileSize
                    upGradeWork?.erase(startAddr,eraseSize)
                    // Each command is sent at most twice; a second missing acknowledgement cancels
                    // the upgrade.
                    var acknowledged=waitSerialResponseTimeoutFiveSec(upGradeWork!!.uuid)
                    if (!acknowledged){
                        upGradeWork?.erase(startAddr,eraseSize)
                        if (!waitSerialResponseTimeoutFiveSec(upGradeWork!!.uuid)){
                            Log.e(TAG,"------------error  erase")
                            cancelUpgrade()
                            // Leaves only the inner launch, and cancelUpgrade has already
                            // cancelled the parent job.
                            return@launch
                        }

                    }
                    Thread.sleep(100)
                    var currentAddr=startAddr
                    // For a 1000-byte file, 1000/224 = 4, so each read asks for 224 bytes. The
                    // reads return 224 four times (896 bytes), then 104, then an empty array,
                    // which ends the loop. A 100-byte file instead asks for 100 bytes each time.
                    val flashBlockMaxSize=224
                    contentResolver.openInputStream(fileUri!!).use { inputStream ->
                        var flashSize = 0
                        while (true) {
                            val buffer: ByteArray = if ((eraseSize / flashBlockMaxSize) > 0) {
                                inputStream?.readNBytes(flashBlockMaxSize)!!
                            } else {
                                val leftSize = eraseSize % flashBlockMaxSize
                                inputStream?.readNBytes(leftSize)!!
                            }
                            // An empty read means the end of the stream.
                            if(buffer.isNotEmpty()){
                                upGradeWork?.flash(currentAddr,buffer)
                                acknowledged=waitSerialResponseTimeoutFiveSec(upGradeWork!!.uuid)
                                if (!acknowledged){
                                    upGradeWork?.flash(currentAddr,buffer)
                                    if (!waitSerialResponseTimeoutFiveSec(upGradeWork!!.uuid)){
                                        cancelUpgrade()
                                        Log.e(TAG,"------------error  flash")
                                        return@launch
                                    }

                                }
                                // Advancing by the real byte count keeps a short final block at
                                // the correct address.
                                currentAddr += buffer.size
                                flashSize += buffer.size
                                // The progress bar is updated on the main thread with bytes
                                // written so far out of the file size.
                                withContext(Dispatchers.Main){
                                    publishProgress(this@LBUpgradeActivity,flashSize,eraseSize)
                                }
                            }else{
                                inputStream?.close()
                                break
                            }
                        }

                    }
                    // Verify uses the same start address, size and block size as the flash loop.
                    upGradeWork?.verify(startAddr = startAddr, firmwareSize = eraseSize,flashMaxSize = flashBlockMaxSize)
                    upGradeWork?.reboot()
                    withContext(Dispatchers.Main){
                        showUpgradeResult(this@LBUpgradeActivity)
                    }
                }
            }
        }
    }

    /**
     * Called from the worker coroutine. Cancelling the job also cancels its child, and dismissing
     * the dialog fires its listener, which cancels again. The toast is posted to the UI thread
     * through a view.
     */
    fun cancelUpgrade(){
        upgradeJob?.cancel()
        dialog?.dismiss()
        mbinding.backIma.post{
            Toast.makeText(this@LBUpgradeActivity,
                "Upgrade is interrupted. Please upgrade again",Toast.LENGTH_SHORT).show()
        }

    }


    /**
     * Returns true only when a serial event arrives whose uuid equals expectedUuid within 5000
     * ms. Events whose content starts with 'D' are ignored and the wait goes on; any other event
     * returns false at once, and a timeout also returns false.
     */
    suspend fun waitSerialResponseTimeoutFiveSec(expectedUuid:String?):Boolean{
        // Stays false on a timeout or on a non-matching, non-'D' event.
        var responseSuccess=false
        try {
            withTimeout(5000) {
                responseSuccess = suspendCancellableCoroutine { continuation ->
                    upGradeWork!!.serialEventListenFuncState=object :SerialEventListenFuncState{
                        override fun deal(uuid: String, content: String) {
                            // The check ensures the continuation resumes at most once and never
                            // after the timeout has cancelled it. After a timeout the listener
                            // stays set until the next wait replaces it.
                            if (continuation.isActive){
                                if (uuid==expectedUuid){
                                    continuation.resume(true)
                                    upGradeWork!!.serialEventListenFuncState=null
                                }else if (!content.isEmpty()&&content[0]=='D'){
                                    //心跳包数据不处理
                                }else{
                                    continuation.resume(false)
                                    upGradeWork!!.serialEventListenFuncState=null
                                }
                            }

                        }
                    }
                }
            }
        }catch (ex:TimeoutCancellationException){
            // The timeout is caught here rather than thrown, so the caller sees it only as a false
            // result.
            Log.w(TAG,"withTimeout  Exception ")
        }
        return responseSuccess
    }
    override fun onDestroy() {
        super.onDestroy()
        // Stops a running upgrade when the screen is destroyed, since its GlobalScope coroutine
        // would otherwise keep going.
        upgradeJob?.cancel()
    }
}
